package com.dravono.apps.android.ui.home.event.model

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.io.Serializable
import java.lang.reflect.Type

/** An advertisement the event shows on its home: a web page's or an exhibitor's, as its "kind" says. */
sealed class EventAdvertisement : Serializable {
    abstract val id: String

    /** Reads an advertisement of the backend as the subtype its "kind" names. */
    object Deserializer : JsonDeserializer<EventAdvertisement> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EventAdvertisement =
            context.deserialize(json, if (json.asJsonObject.get("kind")?.asString == "exhibitor") {
                ExhibitorAdvertisement::class.java
            } else {
                WebAdvertisement::class.java
            })
    }
}

data class WebAdvertisement(override val id: String, val imageUrl: String?, val url: String) : EventAdvertisement()

data class ExhibitorAdvertisement(override val id: String, val imageUrl: String?, val exhibitor: ExhibitorItem) :
    EventAdvertisement()
