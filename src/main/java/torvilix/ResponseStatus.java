/*
 * Delivery outcomes from Message2.getStatus; only Ok causes a message to be finished and removed.
 */
package torvilix;

public enum ResponseStatus
{
    Ok,
    BadRequest,
    Unauthorized,
    NotFound,
    ServiceUnavailable,
    UnknownError
}
