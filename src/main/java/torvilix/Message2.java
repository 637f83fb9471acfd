/*
 * Base type for queued work items. EventService calls prepare when a message is posted.
 * MessageProcessor calls isValid to test expiry, getStatus to attempt delivery, and finish just
 * before it removes the item.
 */
package torvilix;

public abstract class Message2
{
    // ---------------------------------------------------------------------------
    // Member data
    // ---------------------------------------------------------------------------

    private ExpiryPolicy expiry;

    // Default time to live
    protected long ttl = 60480000000L;

    // ---------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------

    public abstract boolean prepare();
    public abstract boolean isValid();
    public abstract void finish();
    public abstract ResponseStatus getStatus();

    // ---------------------------------------------------------------------------
    // Getters && Setters
    // ---------------------------------------------------------------------------

    public final void setExpiry(ExpiryPolicy expiry) {
        this.expiry = expiry;
    }

    /**
     * Null until set. The processor removes expired messages only when this is DROP, so an expired
     * message with null stays queued.
     */
    public final ExpiryPolicy getExpiry() {
        return this.expiry;
    }
}
