package co.belvirex.app.di.app

import dagger.Module

/**
 * Push notification bindings of [AppComponent]. The generated AppComponent uses none of its bindings, so none are
 * declared here.
 */
@Module
interface PushModule
