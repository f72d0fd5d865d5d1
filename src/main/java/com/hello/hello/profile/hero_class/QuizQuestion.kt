/*
 * Holds one quiz question's text, the hero class tied to it and whether it has been answered, with
 * value equality over all three.
 */
package com.hello.hello.profile.hero_class

import com.hello.hello.models.realm.RHeroClass

class QuizQuestion(val questionStr: String, var hero: RHeroClass?, var isAnswered: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuizQuestion) return false

        if (questionStr != other.questionStr) return false
        if (hero != other.hero) return false
        return isAnswered == other.isAnswered
    }

    override fun hashCode(): Int {
        // hero and isAnswered are mutable yet hashed, so changing them while the question is a key
        // in a hash-based collection breaks lookups.
        var result = questionStr.hashCode()
        result = 31 * result + (hero?.hashCode() ?: 0)
        result = 31 * result + (if (isAnswered) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "QuizQuestion(questionStr=$questionStr, hero=$hero, isAnswered=$isAnswered)"
    }


}
