package unnamed;

public abstract class AbstractItemSource implements Flow {
}
