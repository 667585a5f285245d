package unnamed;

/** Frees memory when asked. */
public interface MemoryTrimmer {
    void clearMemory();

    void trimMemory(int level);
}
