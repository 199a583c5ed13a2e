package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.DataI;
import com.jaltatia.ccs.api.enums.DataFormat;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 *  The data object that is used to send data to the server.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Data implements DataI
{
   private static Logger log        = Logger.getLogger(Data.class);

   /**
    * With NON_EMPTY at class level, only the populated field is serialized. Null or empty BIN, KVP
    * and STR are left out.
    */
   @JsonSerialize(using = ByteArraySerializer.class)
   @JsonProperty("BIN")
   private byte[]                binaryData;
   @JsonProperty("KVP")
   private Map<String, String>   kvpData;
   @JsonProperty("STR")
   private String                stringData;

   /**
    * Follows whichever constructor or setter ran last. It stays UNKNOWN only when the no-arg
    * constructor ran and no field was set.
    */
   @JsonIgnore
   private DataFormat            format     = DataFormat.UNKNOWN;

   /**
    * Default constructor for Jackson
    */
   Data()
   {
   }

   /**
    * These constructors accept null or empty input; only the create factories reject it.
    */
   Data(byte[] binaryData)
   {
      log.trace("Data<bin>");
      this.format = DataFormat.BIN;
      this.binaryData = binaryData;
   }

   Data(String stringData)
   {
      log.trace("Data<str>");
      this.format = DataFormat.STR;
      this.stringData = stringData;
   }

   Data(Map<String, String> kvpData)
   {
      log.trace("Data<kvp>");
      this.format = DataFormat.KVP;
      this.kvpData = kvpData;
   }

   /**
    *  Factory method to create underlying data using a map of Key Value Pairs
    *
    *  @param kvpData Data in a map of key pairs
    *  @return the Data object
    */
   public static Data create(Map<String, String> kvpData) throws InvalidArgumentException
   {
      // Rejects a null map and an empty map alike.
      if ((kvpData == null) || (kvpData.isEmpty()))
      {
         throw new InvalidArgumentException("mandatory kvp data argument is null or empty");
      }

      return new Data(kvpData);
   }

   /**
    *  Factory method to create underlying data using a single string
    *
    *  @param strData Data string
    *  @return the Data object
    */
   public static Data create(String strData) throws InvalidArgumentException
   {
      if (Utils.isNullOrEmpty(strData))
      {
         throw new InvalidArgumentException("mandatory string data argument is null or empty");
      }

      return new Data(strData);
   }

   /**
    *  Factory method to create underlying data holding binary data
    *
    *  @param binData Data as a byte array
    *  @return the Data object
    */
   public static Data create(byte[] binData) throws InvalidArgumentException
   {
      if ((binData == null) || (binData.length < 1))
      {
         throw new InvalidArgumentException("mandatory binary data argument is null or empty");
      }

      return new Data(binData);
   }

   /**
    * Used by Jackson when deserializing
    */
   @JsonSetter
   private void setBinaryData(byte[] binaryData)
   {
      // If the JSON carries several of BIN, KVP and STR, the last setter run decides the format,
      // and the other fields stay populated.
      this.format = DataFormat.BIN;
      this.binaryData = binaryData;
      log.trace("setBinaryData", "Size of data ", length());
   }

   /**
    * Used by Jackson when deserializing
    */
   @JsonSetter
   private void setKvpData(Map<String, String> kvpData)
   {
      this.format = DataFormat.KVP;
      this.kvpData = kvpData;
      log.trace("setKvpData", "Size of data ", length());
   }

   /**
    * Used by Jackson when deserializing
    */
   @JsonSetter
   private void setStringData(String stringData)
   {
      this.format = DataFormat.STR;
      this.stringData = stringData;
      log.trace("setStringData", "Size of data ", length());
   }

   /**
    *  Identifies the format of the data
    *
    *  @return DataFormat (BIN, KVP, STR or UNKNOWN)
    */
   @Override
   @JsonIgnore
   public DataFormat getFormat()
   {
      return this.format;
   }

   /**
    *  Return the data (assuming format is BIN)
    *
    *  @return the data
    */
   @Override
   @JsonIgnore
   public byte[] getBinaryData()
   {
      // Never returns null. A non-empty array is returned without copying, so writes by the caller
      // change this object. This does not check format.
      if ((this.binaryData == null) || (this.binaryData.length == 0))
      {
         return new byte[0];
      }
      log.trace("getBinaryData", "Size of data ", length());
      return this.binaryData;
   }

   /**
    *  Return the data (assuming format is KVP)
    *
    *  @return the data
    */
   @Override
   @JsonIgnore
   public Map<String, String> getKvpData()
   {
      // Always returns a new HashMap, so changes by the caller never reach this object. The result
      // is never null.
      if ((this.kvpData == null) || (this.kvpData.isEmpty()))
      {
         return new HashMap<String, String>();
      }
      log.trace("getKvpData", "Size of data ", length());
      return new HashMap<String, String>(this.kvpData);
   }

   /**
    *  Return the data (assuming format is STR)
    *
    *  @return the data
    */
   @Override
   @JsonIgnore
   public String getStringData()
   {
      // Unlike the other getters, this returns null rather than an empty value.
      if (Utils.isNullOrEmpty(this.stringData))
      {
         return null;
      }
      log.trace("getStringData", "Size of data ", length());
      return this.stringData;
   }


   /**
    * @return size of the data
    */
   public int length()
   {
      // Counts bytes for BIN, map entries for KVP and characters for STR. For example, KVP {a=1,
      // b=2} gives 2. The result is 0 when the field matching the format is absent or empty, and
      // for UNKNOWN.
      int length = 0;
      if ((this.format == DataFormat.BIN) && (this.binaryData != null) && (this.binaryData.length > 0))
      {
         length = this.binaryData.length;
      }
      else if ((this.format == DataFormat.KVP) && (this.kvpData != null) && (!this.kvpData.isEmpty()))
      {
         length = this.kvpData.size();
      }
      else if ((this.format == DataFormat.STR) && Utils.isNotNullAndNotEmpty(this.stringData))
      {
         length = this.stringData.length();
      }

      return length;
   }


   @Override
   public String toString()
   {
      String data = null;
      if ((this.format == DataFormat.BIN) && (this.binaryData != null) && (this.binaryData.length > 0))
      {
         data = this.binaryData.toString();
      }
      else if ((this.format == DataFormat.KVP) && (this.kvpData != null) && (!this.kvpData.isEmpty()))
      {
         data = this.kvpData.toString();
      }
      else if ((this.format == DataFormat.STR) && Utils.isNotNullAndNotEmpty(this.stringData))
      {
         data = this.stringData;
      }
      // For example "[Data: STR=hello]". An object with nothing set gives "[Data: UNKNOWN=null]".
      return "[Data: " + this.format + "=" + data + "]";
   }

}
