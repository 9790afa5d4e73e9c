package collections

import model.Element

/**
 * One zero-length instance, reused so empty results allocate nothing new.
 */
private val EMPTY_ARRAY = arrayOf<Element?>()

// A null or empty list maps to one shared empty array.
fun List<Element?>?.toTypedArray(): Array<Element?> = when {
    this == null -> EMPTY_ARRAY
    this.isEmpty() -> EMPTY_ARRAY
    else -> (this as Collection<Element?>).toTypedArray()
}
