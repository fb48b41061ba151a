package com.welvobex.handwriting.model;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The backend's answer to every call: success, errorMsg when it failed, and result as text,
 * which is JSON for objects and lists (read with convertObj / convertList) or a plain value.
 */
public class XResult {

    private static final Gson GSON = new Gson();

    public boolean success;
    public String errorMsg;
    public String result;

    public <T> T convertObj(Class<T> clazz) {
        return GSON.fromJson(result, clazz);
    }

    public <T> T convertList(Type type) {
        return GSON.fromJson(result, type);
    }
}
