/*
 * Retrofit interface for two feed GET endpoints that return Rx Singles. Both requests send the
 * same three capability headers. The header values default to private constants and the language
 * defaults to "en", so callers normally pass only the required arguments.
 */
package com.cyletec.core.vibeclient.agent.api

import com.cyletec.core.vibeclient.agent.api.data.AffiliateResponse
import com.cyletec.core.vibeclient.agent.model.NudgeResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface AgentApi {
    @GET("v2/feed")
    fun getAgentFeed(
        @Header("X-Vibe-Accept-Content-Templates") header_X_VIBE_ACCEPT_CONTENT_TEMPLATES: String = X_VIBE_ACCEPT_CONTENT_TEMPLATES,
        @Header("X-Vibe-Accept-App-Events") header_X_VIBE_ACCEPT_APP_EVENTS: String = X_VIBE_ACCEPT_APP_EVENTS,
        @Header("X-Vibe-Accept-Domain-Types") header_X_VIBE_ACCEPT_DOMAIN_TYPES: String = X_VIBE_ACCEPT_DOMAIN_TYPES,
        @Query("language") language: String = "en",
    ): Single<NudgeResponse>

    /**
     * Unlike getAgentFeed, this call has no defaults for from and to, so callers must supply both;
     * it is parsed into AffiliateResponse instead of NudgeResponse.
     */
    @GET("v1/feed")
    fun getSidekickFeed(
        @Header("X-Vibe-Accept-Content-Templates") header_X_VIBE_ACCEPT_CONTENT_TEMPLATES: String = X_VIBE_ACCEPT_CONTENT_TEMPLATES,
        @Header("X-Vibe-Accept-App-Events") header_X_VIBE_ACCEPT_APP_EVENTS: String = X_VIBE_ACCEPT_APP_EVENTS,
        @Header("X-Vibe-Accept-Domain-Types") header_X_VIBE_ACCEPT_DOMAIN_TYPES: String = X_VIBE_ACCEPT_DOMAIN_TYPES,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Query("language") language: String = "en",
    ): Single<AffiliateResponse>

    /**
     * Kept private in the companion so the interface exposes only the endpoint methods while the
     * constants stay usable as parameter defaults.
     */
    private companion object {
        private const val X_VIBE_ACCEPT_CONTENT_TEMPLATES = "basic:1;transitOptions:1;nudge:1;styling:1"

        private const val X_VIBE_ACCEPT_APP_EVENTS = "show_voucher_detail;dismiss_voucher"

        private const val X_VIBE_ACCEPT_DOMAIN_TYPES = "TransitIntent:1;Journey:1;Bookmark:2;Poi:1"
    }
}
