/*
 * Abstract class that implements ProgressListener and adds no members.
 */
package unnamed;

public abstract class ProgressListenerBase implements ProgressListener {}
