package co.belvirex.commondomain.models

/** A full name as typed: the first word is the first name, the rest the last name. */
class FullName(fullName: String) {
    /**
     * For example, " a  b c " gives first name a and last name "b c". Blank input leaves both
     * empty.
     */
    private val names = fullName.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }

    val firstName: String = names.firstOrNull().orEmpty()
    val lastName: String = names.drop(1).joinToString(" ")
    val hasLastName: Boolean = names.size > 1
}
