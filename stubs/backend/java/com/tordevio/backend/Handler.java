package com.tordevio.backend;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): serves one route
 * of {@link Backend}. A handler that throws makes the reply 500.
 */
@FunctionalInterface
public interface Handler {

    Reply handle(Call call) throws Exception;
}
