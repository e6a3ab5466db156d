package com.tordevio.sdk.messaging;

/**
 * The messaging part of the graph. Everything it needs is bound in AppModule, so it binds nothing
 * itself (Dagger rejects a second binding of a type).
 */
@dagger.Module
public class MessagingModule {
}
