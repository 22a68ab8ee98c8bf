/*
 * Wraps one SharedPreferences file, named by prefsName ("storage" by default), for reading and
 * writing values. Strings and Jackson-serialized objects are stored as Base64 text without line
 * breaks. readEncodedString undoes that encoding, and the two readObject methods parse the result,
 * returning null on a missing key or a parse failure. Every write method does nothing while
 * readOnly is set.
 */
package com.cyvilio.native_tanktaler_android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

public abstract class Storage
{
  public final Context context;

  public final ObjectMapper mapper;

  public final String prefsName;

  /**
   * When true, every put method returns before touching preferences, so writes are dropped
   * silently; reads are unaffected.
   */
  public boolean readOnly = false;

  /////////////////////////////////////////////////////////////////////////////
  // Constructors /////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public Storage(ObjectMapper mapper, Context context)
  {
    this.prefsName = "storage";
    this.mapper  = mapper;
    this.context = context;
  }


  public Storage(ObjectMapper mapper, Context context, String prefsName)
  {
    this.prefsName = prefsName;
    this.mapper    = mapper;
    this.context   = context;
  }

  /**
   * Takes a JavaType so that generic targets, such as a list of some class, can be parsed, which a
   * plain Class cannot express.
   */
  public <T> T readObjectByType(String ref, JavaType nestedType)
  {
    String json = readEncodedString(ref);
    if(json == null)
    {
      return null;
    }

    try
    {
      return mapper.readValue(json, nestedType);
    }
    catch(Exception e)
    {
      // Logs the exception message and the decoded JSON, then falls through to return null.
      RydLog.logError("CoreStorage", "Could not parse stored object: " + e.getMessage() + " ## " + json);
    }

    return null;
  }


  public <T> T readObjectByClass(String ref, Class<T> clazz)
  {
    String json = readEncodedString(ref);
    if(json == null)
    {
      return null;
    }

    try
    {
      return mapper.readValue(json, clazz);
    }
    catch(Exception e)
    {
      RydLog.logError("CoreStorage", "Could not parse stored object: " + e.getMessage() + " ## " + json);
    }

    return null;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Public Methods ///////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////


  public boolean getBoolean2(String ref, boolean defaultValue)
  {
    // Mode 0 is Context.MODE_PRIVATE. Booleans are stored as they are, not as Base64.
    return context.getSharedPreferences(prefsName, 0).getBoolean(ref, defaultValue);
  }

  public final String readEncodedString(String ref)
  {
    final String encoded = context.getSharedPreferences(prefsName, 0).getString(ref, null);
    if(encoded == null)
    {
      return null;
    }
    // Decodes with the platform default charset, which matches the getBytes() calls in the put
    // methods.
    return new String(Base64.decode(encoded, Base64.NO_WRAP));
  }

  public String getString2(String ref)
  {
    return readEncodedString(ref);
  }


  public void putBoolean(String ref, boolean value)
  {
    if(readOnly)
    {
      return;
    }

    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
    editor.putBoolean(ref, value);
    editor.apply();
  }


  public void putInt(String ref, int value)
  {
    if(readOnly)
    {
      return;
    }

    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
    editor.putInt(ref, value);
    editor.apply();
  }

  @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
  public void putObject(String ref, Object object, Class objectType, boolean background)
  {
    if(readOnly)
    {
      return;
    }

    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();

    // A null object removes the key, so a later read returns null.
    if(object == null)
    {
      editor.remove(ref);
    }
    else
    {
      try
      {
        String json = mapper.writerFor(objectType).writeValueAsString(object);
        editor.putString(ref, new String(Base64.encode(json.getBytes(), Base64.NO_WRAP)));
      }
      catch(Exception e)
      {
        // On a serialization failure nothing is put in the editor, so the value already stored
        // under ref stays as it was.
        RydLog.logMultiple("CoreStorage", "Failed to store for:", ref, ". Could not encode object " + object + " as json: ", e.getMessage());
      }
    }

    // When background is true, the synchronous commit blocks until the data is written, which
    // suits a background thread; when false, apply returns at once and writes asynchronously.
    if(background)
    {
      editor.commit();
    }
    else
    {
      editor.apply();
    }
  }

  @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
  public void putString(String ref, String value, boolean background)
  {
    if(readOnly)
    {
      return;
    }

    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();

    // A null or empty value removes the key instead of writing it.
    if(StringUtils.isEmpty(value))
    {
      editor.remove(ref);
    }
    else
    {
      // Example: the value "ab" is stored as "YWI=".
      editor.putString(ref, new String(Base64.encode(value.getBytes(), Base64.NO_WRAP)));
    }

    if(background)
    {
      editor.commit();
    }
    else
    {
      editor.apply();
    }
  }
}
