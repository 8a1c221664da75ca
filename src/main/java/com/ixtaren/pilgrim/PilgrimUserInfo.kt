/*
 * Holds user attributes as a string map in which gender, user id and birthday can only be set
 * through their typed setters, which call the parent put and skip the guard below.
 */
package com.ixtaren.pilgrim

import java.util.Date

class PilgrimUserInfo : HashMap<String, String>() {

  enum class Gender {
    MALE, FEMALE, NOT_SPECIFIED
  }


  override fun put(key: String, value: String): String? {
    if ((GENDER == key) || (USER_ID == key) || (BIRTHDAY == key)) {
      throw IllegalStateException("Please use provided settings for this key")
    }

    return super.put(key, value)
  }

  /**
   * NOT_SPECIFIED writes nothing, so any earlier gender value stays in place.
   */
  fun setGender(gender: Gender) {
    when (gender) {
      Gender.MALE -> { super.put(GENDER, "male") }
      Gender.FEMALE -> { super.put(GENDER, "female") }
      else -> {}
    }
  }

  fun setUserId(userId: String) {
    super.put(USER_ID, userId)
  }

  /**
   * Stored as the Date's millisecond timestamp in decimal text.
   */
  fun setBirthday(birthday: Date) {
    super.put(BIRTHDAY, birthday.time.toString())
  }

  companion object {
    private val USER_ID = "userId"
    private val BIRTHDAY = "birthday"
    private val GENDER = "gender"
  }
}
