/*
 * Supplies a ReverseGeocoder to Koin, using the caller's instance or a DefaultReverseGeocoder.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.data.DefaultReverseGeocoder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("FunctionNaming")
internal fun reverseGeocoderModule(reverseGeocoder: ReverseGeocoder?): Module =
    module {
        single {
            // androidContext() requires the application to have registered an Android context
            // first.
            reverseGeocoder ?: DefaultReverseGeocoder().provideContext(androidContext())
        }
    }
