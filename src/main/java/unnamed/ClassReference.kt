@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlin.jvm.internal.FunctionImpl

/** A copy of Kotlin's kotlin.jvm.internal.ClassReference; ReflectionHelper uses the real one. */
class ClassReference(@JvmField val jClass: Class<*>) : ClassBasedDeclarationContainer, ClassMarker {

    override fun jClass(): Class<*> = jClass

    /**
     * Equality and hashCode both go through the boxed Java class, so equal instances always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass.kotlin.javaObjectType == other.jClass.kotlin.javaObjectType

    override fun hashCode(): Int =
        jClass.kotlin.javaObjectType.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"

    companion object {
        /**
         * FunctionImpl appears fifteen times, so toMap keeps only its last pairing, FunctionImpl
         * to 22; Function0 to Function7 map to 0 to 7.
         */
        init {
            // Function classes paired with their index; the resulting map is not kept
            listOf(
                Function0::class.java,
                Function1::class.java,
                Function2::class.java,
                Function3::class.java,
                Function4::class.java,
                Function5::class.java,
                Function6::class.java,
                Function7::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java,
                FunctionImpl::class.java
            ).mapIndexed { index, clazz -> clazz to index }.toMap()
        }
    }
}
