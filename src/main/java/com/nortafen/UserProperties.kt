/*
 * Holds one process-wide set of optional user attributes and turns them into a JSONObject. Setters
 * store each value in its output form when it is written: timestamps become yyyy-MM-dd strings and
 * interest or keyword lists become comma-separated strings, so toJson only copies what is set. The
 * single setters return the same object for chaining, setProperties assigns several fields at
 * once, and clearProperties resets all eight fields to null, after which isNotEmpty returns false.
 */
package com.nortafen

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

@Keep
object UserProperties {
    private var age: Int? = null
    private var email: String? = null
    private var gender: GENDER? = null
    private var interests: String? = null
    private var keywords: String? = null
    private var user_creation_date: String? = null
    private var birth_year: String? = null
    private var birth_date: String? = null

    /**
     * Formats epoch milliseconds as a calendar date in the default locale and time zone, e.g. 0
     * gives 1970-01-01 when the zone is UTC; returns null if formatting throws.
     */
    private fun getDateTime(MILLIS: Long): String? {
        var dateString: String? = null
        try {
            val formatter = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            )
            dateString = formatter.format(MILLIS).toString();
        } catch (e: java.lang.Exception) {
        }
        return dateString
    }

    fun clearProperties() {
        age = null
        email = null
        gender = null
        interests = null
        keywords = null
        user_creation_date = null
        birth_year = null
        birth_date = null
    }

    /**
     * True when at least one of the eight fields is non-null.
     */
    fun isNotEmpty(): Boolean {
        return age != null || email != null || gender != null || interests != null ||
                keywords != null || user_creation_date != null || birth_year != null || birth_date != null
    }

    fun setAge(age: Int): UserProperties {
        UserProperties.age = age
        return this
    }

    fun setBirthDate(birthDate: Long): UserProperties {
        this.birth_date = getDateTime(birthDate)
        return this
    }

    fun setBirthYear(birthYear: String): UserProperties {
        this.birth_year = birthYear
        return this
    }

    fun setEmail(email: String): UserProperties {
        this.email = email
        return this
    }

    fun setGender(gender: GENDER): UserProperties {
        this.gender = gender
        return this
    }

    fun setInterests(interests: List<INTERESTS>): UserProperties {
        // joinToString uses ", " as its default separator, so [AUTOMOTIVE, NEWS] is stored as
        // "IAB2, IAB12".
        this.interests = interests.joinToString { it.value }
        return this
    }

    fun setKeywords(keywords: List<String>): UserProperties {
        this.keywords = keywords.joinToString { it }
        return this
    }

    /**
     * Only non-null arguments overwrite fields, so this cannot clear a value (clearProperties does
     * that). Unlike the single setters, it returns Unit and cannot be chained.
     */
    fun setProperties(age: Int? = null, email: String? = null, gender: GENDER? = null, interests: List<INTERESTS>? = null,
                      keywords: List<String>? = null, userCreationDate: Long? = null, birthYear: String? = null, birthDate: Long? = null) {
        age?.let { this.age = it }
        email?.let { this.email = it }
        gender?.let { this.gender = it }
        interests?.let { this.interests = it.joinToString { it.value } }
        keywords?.let { this.keywords = it.joinToString { it } }
        userCreationDate?.let { this.user_creation_date = getDateTime(it) }
        birthYear?.let { this.birth_year = it }
        birthDate?.let { this.birth_date = getDateTime(it) }
    }

    fun setUserCreationDate(creationDate: Long): UserProperties {
        this.user_creation_date = this.getDateTime(creationDate)
        return this
    }

    /**
     * Null fields are left out entirely rather than written as JSON null, and gender is written by
     * its constant name, M or F.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        age?.let { json.put("age", it) }
        email?.let { json.put("email", it) }
        gender?.let { json.put("gender", it.name) }
        interests?.let { json.put("interests", it) }
        keywords?.let { json.put("keywords", it) }
        user_creation_date?.let { json.put("user_creation_date", it) }
        birth_year?.let { json.put("birth_year", it) }
        birth_date?.let { json.put("birth_date", it) }
        return json
    }

    enum class INTERESTS(val value: String) {
        ARTS_AND_ENTERTAINMENT("IAB1"), AUTOMOTIVE("IAB2"), BUSINESS("IAB3"), EDUCATION("IAB5"), FAMILY_AND_PARENTING("IAB6"),
        HEALTH_AND_FITNESS("IAB7"), HOBBIES_AND_INTERESTS("IAB9"), HOME_AND_GARDEN("IAB10"), LAW_GOVERNMENT_AND_POLITICS("IAB11"),
        NEWS("IAB12"), PERSONAL_FINANCE("IAB13"), SOCIETY("IAB14"), SCIENCE("IAB15"), PETS("IAB16"), SPORTS("IAB17"),
        STYLE_AND_FASHION("IAB18"), TECHNOLOGY_AND_COMPUTING("IAB19"), TRAVEL("IAB20"), REAL_STATE("IAB21"), SHOPPING("IAB22"),
        RELIGION_AND_SPIRITUALITY("IAB23"), UNCATEGORIZED("IAB24"), NON_STANDARD_CONTENT("IAB25");
    }

    enum class GENDER { M, F }

    /**
     * Mirrors the eight stored fields, with dates and lists already in string form.
     */
    @Keep data class Values(var age: Int? = null, var email: String? = null, var gender: GENDER? = null, var interests: String? = null,
                            var keywords: String? = null, var user_creation_date: String? = null, var birth_year: String? = null, var birth_date: String? = null)
}
