/*
 * Holds one poem's text, author, title and kind, each also readable through a second property.
 */
package model

data class Poetry(
        val D_SHI: String,
        val D_AUTHOR: String,
        val D_TITLE: String,
        val D_KIND: String
) {
    val content = D_SHI
    val author = D_AUTHOR
    val title = D_TITLE
    val kind = D_KIND
}
