package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.ReflectionFactory

/**
 * Static helper for reflection operations. Uses the full kotlin-reflect factory when it can be
 * loaded and the basic [ReflectionFactory] otherwise.
 */
object ReflectionHelper {
    @JvmField
    val factory: ReflectionFactory = run {
        var loaded: ReflectionFactory? = null
        // Any of the four caught failures leaves loaded null.
        try {
            // This only works when kotlin-reflect is on the classpath. Class.newInstance also
            // rethrows anything the constructor throws, which is not caught here.
            loaded = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory
        } catch (e: ClassCastException) {
            // fall back to the basic factory
        } catch (e: ClassNotFoundException) {
            // fall back to the basic factory
        } catch (e: InstantiationException) {
            // fall back to the basic factory
        } catch (e: IllegalAccessException) {
            // fall back to the basic factory
        }
        // The object initializes once, so the factory chosen here is used for the whole process.
        loaded ?: ReflectionFactory()
    }

    /**
     * Returns a class reference for the given Java class.
     *
     * @param j the Java class to wrap
     * @return a new class reference for [j]
     */
    @JvmStatic
    fun getOrCreateKotlinClass(j: Class<*>): ClassReference = ClassReference(j)

    /**
     * Returns the string representation of the given lambda function.
     *
     * @param f the lambda function for which to obtain the string representation
     * @return the string representation of the lambda function
     */
    @JvmStatic
    fun renderLambdaToString(f: Lambda<*>): String = factory.renderLambdaToString(f)
}
