/*
 * Gives the next regex match after a given one, or null.
 */
package unnamed

val matchedProgressMessage: (MatchResult) -> MatchResult? = MatchResult::next
