/*
 * Reads a JSON number or numeric string into a Double, giving 0.0 for JSON null and for empty or
 * whitespace-only text, and writes values back as plain JSON numbers.
 */
package com.raldelin.standard.gsonAdapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 解析 double / Double：后台返回空字符串或 null 时按 0 处理，数字写成字符串也能读。
 */
public class DoubleDefault0Adapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0.0;
        }
        // nextString also accepts a NUMBER token, so 12.5 and " 12.5 " both reach the parser as
        // text, and trim lets blank text hit the check below.
        String text = in.nextString().trim();
        if (text.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text such as "abc" is rethrown as JsonSyntaxException, so Gson reports it as
            // malformed input.
            throw new JsonSyntaxException(e);
        }
    }
}
