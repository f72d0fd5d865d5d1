/*
 * Holds the fixed, ordered list of FAQ entries, each tying an id to a FaqSection and to question
 * and answer string resources. The companion reads the list purely by position. entryAt returns
 * the entry at an index, sectionAt returns the section of the entry just before an index, and
 * count gives the list size. Declaration order is therefore the data: sections appear as
 * contiguous blocks, and each entry's id equals its ordinal, running from 0 to 60.
 */
package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.models.FaqEntry

/**
 * Each constant wraps one FaqEntry built from an id, a section, a question string id and an answer
 * string id. The enum itself stores no other state.
 */
enum class FaqQuestion(val entry: FaqEntry) {
	// Philosophy
	PH1(FaqEntry(0, FaqSection.PHILOSOPHY, R.string.faq_philosophy_overall_approach_q, R.string.faq_philosophy_overall_approach_a)),
	/**
	 * Ids continue one by one from PH1's 0. Inserting a constant mid-list would shift every later
	 * ordinal, so the ids after it must be renumbered to keep id equal to position.
	 */
	PH2(FaqEntry(1, FaqSection.PHILOSOPHY, R.string.faq_philosophy_care_about_feedback_q, R.string.faq_philosophy_care_about_feedback_a)),
	PH3(FaqEntry(2, FaqSection.PHILOSOPHY, R.string.faq_philosophy_preferred_way_q, R.string.faq_philosophy_preferred_way_a)),
	PH4(FaqEntry(3, FaqSection.PHILOSOPHY, R.string.faq_philosophy_options_menu_q, R.string.faq_philosophy_options_menu_a)),
	PH5(FaqEntry(4, FaqSection.PHILOSOPHY, R.string.faq_philosophy_no_options_q, R.string.faq_philosophy_no_options_a)),
	PH6(FaqEntry(5, FaqSection.PHILOSOPHY, R.string.faq_philosophy_menu_item_gone_q, R.string.faq_philosophy_menu_item_gone_a)),
	PH7(FaqEntry(6, FaqSection.PHILOSOPHY, R.string.faq_philosophy_badge_contact_q, R.string.faq_philosophy_badge_contact_a)),
	PH8(FaqEntry(7, FaqSection.PHILOSOPHY, R.string.faq_philosophy_being_believed_q, R.string.faq_philosophy_being_believed_a)),
	PH9(FaqEntry(8, FaqSection.PHILOSOPHY, R.string.faq_philosophy_why_updated_q, R.string.faq_philosophy_why_updated_a)),
	PH10(FaqEntry(9, FaqSection.PHILOSOPHY, R.string.faq_philosophy_personas_communities_q, R.string.faq_philosophy_personas_communities_a)),
	PH11(FaqEntry(10, FaqSection.PHILOSOPHY, R.string.faq_philosophy_become_moderator_q, R.string.faq_philosophy_become_moderator_a)),

	// Post Notes
	PN1(FaqEntry(11, FaqSection.POST_NOTES, R.string.faq_postnotes_why_incognito_q, R.string.faq_postnotes_why_incognito_a)),
	/**
	 * The POST_NOTES block starts at id 11, right after PH11's 10. Keeping each section's
	 * constants together means a section change happens only once between neighbouring positions.
	 */
	PN2(FaqEntry(12, FaqSection.POST_NOTES, R.string.faq_postnotes_incognito_anonymous_q, R.string.faq_postnotes_incognito_anonymous_a)),
	PN3(FaqEntry(13, FaqSection.POST_NOTES, R.string.faq_postnotes_post_gone_q, R.string.faq_postnotes_post_gone_a)),
	PN4(FaqEntry(14, FaqSection.POST_NOTES, R.string.faq_postnotes_censor_content_q, R.string.faq_postnotes_censor_content_a)),
	PN5(FaqEntry(15, FaqSection.POST_NOTES, R.string.faq_postnotes_meme_posting_q, R.string.faq_postnotes_meme_posting_a)),
	PN6(FaqEntry(16, FaqSection.POST_NOTES, R.string.faq_postnotes_hello_watermark_q, R.string.faq_postnotes_hello_watermark_a)),
	PN7(FaqEntry(17, FaqSection.POST_NOTES, R.string.faq_postnotes_good_morning_q, R.string.faq_postnotes_good_morning_a)),
	PN8(FaqEntry(18, FaqSection.POST_NOTES, R.string.faq_postnotes_how_advertising_q, R.string.faq_postnotes_how_advertising_a)),

	// Interaction
	IA1(FaqEntry(19, FaqSection.INTERACTION, R.string.faq_interaction_cant_prevent_q, R.string.faq_interaction_cant_prevent_a)),
	IA2(FaqEntry(20, FaqSection.INTERACTION, R.string.faq_interaction_privacy_settings_q, R.string.faq_interaction_privacy_settings_a)),
	IA3(FaqEntry(21, FaqSection.INTERACTION, R.string.faq_interaction_message_stranger_q, R.string.faq_interaction_message_stranger_a)),
	IA4(FaqEntry(22, FaqSection.INTERACTION, R.string.faq_interaction_random_requests_q, R.string.faq_interaction_random_requests_a)),
	IA5(FaqEntry(23, FaqSection.INTERACTION, R.string.faq_interaction_control_potential_q, R.string.faq_interaction_control_potential_a)),
	IA6(FaqEntry(24, FaqSection.INTERACTION, R.string.faq_interaction_explored_notification_q, R.string.faq_interaction_explored_notification_a)),
	IA7(FaqEntry(25, FaqSection.INTERACTION, R.string.faq_interaction_remove_tag_q, R.string.faq_interaction_remove_tag_a)),
	IA8(FaqEntry(26, FaqSection.INTERACTION, R.string.faq_interaction_duplicate_account_q, R.string.faq_interaction_duplicate_account_a)),
	IA9(FaqEntry(27, FaqSection.INTERACTION, R.string.faq_interaction_real_name_q, R.string.faq_interaction_real_name_a)),

	// Curation
	CU1(FaqEntry(28, FaqSection.CURATION, R.string.faq_curation_feed_algorithm_q, R.string.faq_curation_feed_algorithm_a)),
	CU2(FaqEntry(29, FaqSection.CURATION, R.string.faq_curation_content_lacking_q, R.string.faq_curation_content_lacking_a)),
	CU3(FaqEntry(30, FaqSection.CURATION, R.string.faq_curation_content_irrelevant_q, R.string.faq_curation_content_irrelevant_a)),
	CU4(FaqEntry(31, FaqSection.CURATION, R.string.faq_curation_mute_user_q, R.string.faq_curation_mute_user_a)),
	CU5(FaqEntry(32, FaqSection.CURATION, R.string.faq_curation_follow_user_q, R.string.faq_curation_follow_user_a)),
	CU6(FaqEntry(33, FaqSection.CURATION, R.string.faq_curation_community_content_q, R.string.faq_curation_community_content_a)),
	CU7(FaqEntry(34, FaqSection.CURATION, R.string.faq_curation_leading_community_q, R.string.faq_curation_leading_community_a)),

	// Reporting
	RE1(FaqEntry(35, FaqSection.REPORTING, R.string.faq_reporting_when_user_q, R.string.faq_reporting_when_user_a)),
	RE2(FaqEntry(36, FaqSection.REPORTING, R.string.faq_reporting_when_content_q, R.string.faq_reporting_when_content_a)),
	RE3(FaqEntry(37, FaqSection.REPORTING, R.string.faq_reporting_is_mean_q, R.string.faq_reporting_is_mean_a)),
	RE4(FaqEntry(38, FaqSection.REPORTING, R.string.faq_reporting_others_know_q, R.string.faq_reporting_others_no_a)),
	RE5(FaqEntry(39, FaqSection.REPORTING, R.string.faq_reporting_what_happens_q, R.string.faq_reporting_what_happens_a)),
	RE6(FaqEntry(40, FaqSection.REPORTING, R.string.faq_reporting_multiple_times_q, R.string.faq_reporting_multiple_times_a)),
	RE7(FaqEntry(41, FaqSection.REPORTING, R.string.faq_reporting_friend_gang_q, R.string.faq_reporting_friend_gang_a)),
	RE8(FaqEntry(42, FaqSection.REPORTING, R.string.faq_reporting_when_punished_q, R.string.faq_reporting_when_punished_a)),

	// Harassment
	HA1(FaqEntry(43, FaqSection.HARASSMENT, R.string.faq_harassment_direct_messages_q, R.string.faq_harassment_direct_messages_a)),
	HA2(FaqEntry(44, FaqSection.HARASSMENT, R.string.faq_harassment_public_posts_q, R.string.faq_harassment_public_posts_a)),
	HA3(FaqEntry(45, FaqSection.HARASSMENT, R.string.faq_harassment_uncomfortable_confronting_q, R.string.faq_harassment_uncomfortable_confronting_a)),
	HA4(FaqEntry(46, FaqSection.HARASSMENT, R.string.faq_harassment_when_block_q, R.string.faq_harassment_when_block_a)),
	HA5(FaqEntry(47, FaqSection.HARASSMENT, R.string.faq_harassment_still_see_q, R.string.faq_harassment_still_see_a)),
	HA6(FaqEntry(48, FaqSection.HARASSMENT, R.string.faq_harassment_visible_blocked_q, R.string.faq_harassment_visible_blocked_a)),
	HA7(FaqEntry(49, FaqSection.HARASSMENT, R.string.faq_harassment_control_comments_q, R.string.faq_harassment_control_comments_a)),
	HA8(FaqEntry(50, FaqSection.HARASSMENT, R.string.faq_harassment_incognito_posts_q, R.string.faq_harassment_incognito_posts_a)),

	// Adult/Explicit
	AE1(FaqEntry(51, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_label_definitions_q, R.string.faq_adultexplicit_label_definitions_a)),
	AE2(FaqEntry(52, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_when_explicit_q, R.string.faq_adultexplicit_when_explicit_a)),
	AE3(FaqEntry(53, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_control_visible_q, R.string.faq_adultexplicit_control_visible_a)),
	AE4(FaqEntry(54, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_determined_mature_q, R.string.faq_adultexplicit_determined_mature_a)),
	AE5(FaqEntry(55, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_expected_mature_q, R.string.faq_adultexplicit_expected_mature_a)),
	AE6(FaqEntry(56, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_posting_mature_q, R.string.faq_adultexplicit_posting_mature_a)),
	AE7(FaqEntry(57, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_posting_adult_q, R.string.faq_adultexplicit_posting_adult_a)),
	AE8(FaqEntry(58, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_posting_explicit_q, R.string.faq_adultexplicit_posting_explicit_a)),
	AE9(FaqEntry(59, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_unexpected_mature_q, R.string.faq_adultexplicit_unexcpected_mature_a)),
	/**
	 * This is the last constant, id 60, so count is 61 and the highest valid index for entryAt is
	 * 60.
	 */
	AE10(FaqEntry(60, FaqSection.ADULT_EXPLICIT, R.string.faq_adultexplicit_encounter_explicit_q, R.string.faq_adultexplicit_encounter_explicit_a));


	companion object {

		private val TAG = FaqQuestion::class.java.simpleName

		/**
		 * Looks up by ordinal, not by FaqEntry's id; the two agree only while ids match
		 * declaration positions. An index outside 0 until count throws
		 * ArrayIndexOutOfBoundsException.
		 */
		fun entryAt(index: Int): FaqEntry {
			return FaqQuestion.values()[index].entry
		}

		/**
		 * Returns the section of the entry one position earlier. For example, sectionAt(11) gives
		 * PH11's PHILOSOPHY while entryAt(11) is PN1 in POST_NOTES, so comparing the two shows
		 * where a new section begins. Any index above count throws.
		 */
		fun sectionAt(index: Int): FaqSection? {
			// Index 0 has no earlier entry, so it and any negative index return null rather than
			// reading values()[-1].
			if (index > 0) {
				return FaqQuestion.values()[index - 1].entry.section
			} else
				return null
		}

		/**
		 * Recomputed from values() on every read; 61 with the constants above.
		 */
		val count: Int
			get() = FaqQuestion.values().size
	}
}
