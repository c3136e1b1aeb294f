/*
 * A Retrofit converter factory that handles only the Configuration type. It parses the whole
 * document, selects the entry for the company and the configuration name, and builds a
 * Configuration from four fields. Any failure in that selection becomes a single
 * JsonParseException that names what was looked for.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.environment.CompanyBelonging;
import com.oblera.pulse.tracker.internal.repository.Configuration;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads this tracker's configuration out of the configuration document, which holds the
 * configurations of each company by name:
 * {"media": {"default": {"cis": url, "dataCollector": url, "minVersion": 1, "refreshInterval": 60}}}.
 */
class ConverterFactory extends Converter.Factory {
    private final String configurationName;
    private final CompanyBelonging companyBelonging;

    ConverterFactory(String configurationName, CompanyBelonging companyBelonging) {
        this.configurationName = configurationName;
        this.companyBelonging = companyBelonging;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(@NonNull Type type, @NonNull Annotation[] annotations,
                                                            @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try the next converter factory for any other type.
        if (type != Configuration.class) {
            return null;
        }
        return (Converter<ResponseBody, Configuration>) body -> {
            try {
                JsonObject document = JsonParser.parseString(body.string()).getAsJsonObject();
                // For a company whose name lowercases to media and the name default, the example
                // document yields the object holding cis, dataCollector, minVersion and
                // refreshInterval; a missing key gives null here, and the call after it then
                // throws.
                JsonObject configuration = document
                        .getAsJsonObject(companyBelonging.name().toLowerCase(Locale.ROOT))
                        .getAsJsonObject(configurationName);
                return new Configuration(
                        string(configuration, "cis"),
                        string(configuration, "dataCollector"),
                        integer(configuration, "minVersion"),
                        integer(configuration, "refreshInterval"));
            } catch (RuntimeException e) {
                throw new JsonParseException("No configuration '" + configurationName + "' for "
                        + companyBelonging, e);
            } finally {
                // The body is closed whether parsing succeeds or fails.
                body.close();
            }
        };
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // An absent field and a JSON null both give null, so any Configuration field may be null.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Integer integer(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }
}
