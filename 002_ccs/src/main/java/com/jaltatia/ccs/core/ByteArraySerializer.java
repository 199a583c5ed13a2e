/*
 * Writes a byte array as a JSON array of unsigned numbers, one per byte, instead of Jackson's
 * default base64 string.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/** Custom Jackson serialiser for byte array
 * 
 */
public class ByteArraySerializer extends JsonSerializer<byte[]> 
{
    @Override
    public void serialize(byte[] bytes, JsonGenerator gen, SerializerProvider serProv) 
    throws IOException, JsonProcessingException 
    {
        gen.writeStartArray();
        for(byte b: bytes) {
            // The mask undoes sign extension; for example, byte -128 (0x80) is written as 128 and
            // -1 as 255.
            gen.writeNumber(b & 0xFF);
        }
        gen.writeEndArray();
    }
}
