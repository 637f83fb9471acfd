package torvilix;

/**
 * What to do with a message once isValid() reports false.
 */
public enum ExpiryPolicy
{
    // Drop notification when it has expired
    DROP
}
