/*
 * Lists the organizations a user can support, each with a fixed code that QueuedEvent sends as
 * "for".
 */
package app.voting;

public enum Organization
{
	BoyScoutsOfAmerica(0),
	StudentConservationAsociation(1),
	NationalWildlifeFederation(2),
	OutdoorNation(3);
	
	private final int code;
	
	private Organization(final int code_)
	{
		this.code = code_;
	}
	
	public final int getCode()
	{
		return this.code;
	}
}
