/*
 * Wraps a java.util.Properties table loaded once from an optional stream and serves typed lookups
 * that fall back to a default when a key is missing or its text does not parse. Parse failures are
 * reported as warnings through the listener given to setLogger, and only while one is set. Entries
 * can also be added, removed, listed and written back out as key=value lines.
 */
package app.config;

import app.callbacks.ResultListener;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public final class AppProperties
{
  private final Properties properties;

  private ResultListener logger = null;

  public AppProperties(final InputStream stream)
  {
    // A null stream leaves the table empty, so every getter returns its default.
    properties = new Properties();
    if (stream != null)
    {
      try
      {
	properties.load(stream);
      }
      catch (IOException exception)
      {
	// Better to use hardcoded defaults than crash.
        if (logger != null)
        {
          logger.onError("Error while reading in application's properties file");
        }
      }
    }
  }
  
  public float getFloat(final String key)
  {
    // Fixed default, returned when the key is missing or unparsable; e.g. "abc" raises
    // NumberFormatException, keeps 0.9f and names it in the warning.
    float defaultValue = 0.9f;
    String propValue = this.properties.getProperty(key); 
    if (propValue != null)
    {
      try
      {
        defaultValue = Float.parseFloat(propValue);
      }
      catch (NumberFormatException exception)
      {
        if (logger != null)
        {
          String errorMsg = "Invalid float in properties file for " + key +
                            " (" + propValue + ") using default of " + defaultValue;
          logger.onWarning(errorMsg);
        }
      }
    }
    return defaultValue;
  }
  
  public int getInt(final String key, int defaultValue)
  {
    String propValue = this.properties.getProperty(key); 
    if (propValue != null)
    {
      try
      {
        // defaultValue is reassigned only on a successful parse, so for "12x" or an empty value
        // the caller's default is both logged and returned.
        defaultValue = Integer.parseInt(propValue);
      }
      catch (NumberFormatException exception)
      {
        if (logger != null)
        {
          String errorMsg = "Invalid integer in properties file for " + key +
                            " (" + propValue + ") using default of " + defaultValue;
          logger.onWarning(errorMsg);
        }
      }
    }
    return defaultValue;
  }

  public String getString(final String key, final String defaultValue)
  {
    // A key present with an empty value returns the empty string, not the default.
    return (this.properties.getProperty(key, defaultValue));
  }

  public Set getKeys()
  {
    Set keys = new HashSet();
    for (Object key : this.properties.keySet())
    {
      if (key instanceof String)
      {
        keys.add((String)key);
      }
    }
    return keys;
  }

  public void setLogger(ResultListener newLogger)
  {
    this.logger = newLogger;
  }

  public void write(BufferedWriter writer) throws IOException
  {
    for (Object key : this.properties.keySet())
    {
      if (key instanceof String)
      {
        // Backslashes are doubled before newlines and carriage returns become the two characters
        // backslash n and backslash r, so the backslashes added for them are not doubled again and
        // each entry stays on one line.
        writer.write((String)key + "=" + this.properties.getProperty((String)key).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r") + "\n");
      }
    }
  }

  public boolean getBoolean(final String key, final boolean defaultValue)
  {
    boolean result = false;
    String propValue = this.properties.getProperty(key); 
    if (propValue != null)
    {
      // Any present value starting with y or Y, such as "yes", gives true; every other present
      // value, including "true", gives false, and defaultValue is used only when the key is
      // absent.
      if (propValue.toLowerCase().startsWith("y"))
      {
        result = true;
      }
    }
    else
    {
      result = defaultValue;
    }
    return result;
  }
  
  public long getLong(final String key)
  {
    long defaultValue = 24l * 60l * 60l * 1000l; // 86400000l by default (a day in milliseconds)
    String propValue = this.properties.getProperty(key); 
    if (propValue != null)
    {
      try
      {
        defaultValue = Long.parseLong(propValue);
      }
      catch (NumberFormatException exception)
      {
        if (logger != null)
        {
          String errorMsg = "Invalid long in properties file for " + key +
                            " (" + propValue + ") using default of " + defaultValue;
          logger.onWarning(errorMsg);
        }
      }
    }
    return defaultValue;
  }

  public void setProperty(final String key, final String value)
  {
    this.properties.put(key, value);
  }

  public void removeProperty(final String key) {
      if(this.properties.containsKey(key)) {
          this.properties.remove(key);
      }
  }
}
