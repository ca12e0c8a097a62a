/*
 * Parses a response that is a JSON array whose first element is a string holding escaped JSON. It
 * reads the array, unescapes that string by one level, parses the result as an object and copies
 * the fields A, B, C, isUpdate and updateUrl into a map. Any failure is printed, and the map keeps
 * only the fields put before it, possibly none.
 */
package com.talnoza.network.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class GsonParser {

    public static Map<String, String> parseResponse(String jsonStr) {
        Map<String, String> result = new HashMap<>();

        try {
            Gson gson = new Gson();
            // 1. 提取转义字符串
            String[] responseFormat =  gson.fromJson(jsonStr, String[].class);

            // 2. 反转义
            String unescaped = unescapeString(responseFormat[0]);

            // 3. 解析JSON对象
            JsonElement jsonElement = JsonParser.parseString(unescaped);
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // 4. 提取所有字段
            result.put("A", jsonObject.get("A").getAsString());
            result.put("B", jsonObject.get("B").getAsString());
            result.put("C", jsonObject.get("C").getAsString());
            result.put("isUpdate", jsonObject.get("isUpdate").getAsString());
            result.put("updateUrl", jsonObject.get("updateUrl").getAsString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String unescapeString(String escaped) {
        // 移除首尾的引号
        String content = escaped.trim();
        // Quotes are removed only when the string both starts and ends with one.
        if (content.startsWith("\"") && content.endsWith("\"")) {
            content = content.substring(1, content.length() - 1);
        }

        // 处理转义: "\\\"" -> "\""，"\\\\" -> "\\"，只反转义一层，值里本有的转义保留
        content = content.replace("\\\"", "\"");
        content = content.replace("\\\\", "\\");

        return content;
    }
}
