package com.dravono.apps.android.ui.person.mask

import java.io.Serializable

/** Who the signed-in user presents themselves as when they open their own profile. */
sealed class Mask

/** The user as themselves. */
object NoMask : Mask()

/** The user behind another profile (such as an exhibitor's), given by its id and name. */
data class ProfileMask(val id: String, val name: String) : Mask(), Serializable
