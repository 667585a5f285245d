package unnamed;

public abstract class AbstractListSource implements Flow {
}
