package app.config;

/**
 * Tells which of the two activity selections the search state works on: the state product's
 * (true) or the national one's.
 */
public interface ProductMode
{
  boolean isStateMode();
}
