package sg.com.brabera.mcdonalds.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonUtils {

    private JsonUtils() {}

    /**
     * Takes an object and converts it into a JSON-string.
     *
     * @param <E> The class of the object to convert.
     * @param obj The object to convert to JSON-string.
     * @return A JSON-string representation of the {@code obj}. Returns {@code null}
     * if no object is provided.
     * @throws JsonProcessingException If an error occurs during conversion.
     */
    public static <E> String toJson(E obj) throws JsonProcessingException {
        if (obj == null) {
            return null;
        }
        return new ObjectMapper().writeValueAsString(obj);
    }

    /**
     * Takes a Map of objects, removes the null-values, then converts it
     * into a JSON-string.
     *
     * @param params A Map containing key-value pairs.
     * @return A JSON-string representation of {@code params}.
     * @throws JsonProcessingException If an error occurs during conversion.
     */
    public static String toJsonOmittingNulls(Map<String, Object> params) throws JsonProcessingException {
        Map<String, Object> filteredParams = new HashMap<String, Object>();
        for(String key : params.keySet()) {
            if (params.get(key) != null) {
                filteredParams.put(key, params.get(key));
            }
        }

        ObjectMapper mapper = new ObjectMapper();
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        rfc3339.setTimeZone(TimeZone.getTimeZone("GMT"));
        mapper.setDateFormat(rfc3339);
        return mapper.writeValueAsString(filteredParams);
    }

    /**
     * Takes a JSON-string and turns it into its object representation.
     *
     * @param jsonString The JSON-string to convert, must be a
     *                   complete, stringified JSON structure.
     * @param clazz The type of the object to return.
     * @param <E> The type of the object to return.
     * @return An object of type E, or {@code null} if the string is empty.
     * @throws JsonParseException If malformed JSON-content is provided.
     * @throws JsonMappingException If the JSON-content does not match the provided class.
     * @throws IOException If mapping the JSON-content to the provided class fails.
     */
    public static <E> E fromJson(String jsonString, Class<E> clazz) throws JsonParseException,
            JsonMappingException, IOException{

        long startTime = System.currentTimeMillis();
        if (jsonString.isEmpty()) {
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
        mapper.configure(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS, false);
        E res = mapper.readValue(jsonString, clazz);

        String className = String.valueOf(clazz);
        long endTime = System.currentTimeMillis();
        long timeDiff = endTime - startTime;
        LogUtils.logDebug(JsonUtils.class, "Time parsing " + className + " : "  + (timeDiff) + "ms");

        return res;
    }

}
