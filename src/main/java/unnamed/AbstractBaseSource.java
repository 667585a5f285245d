package unnamed;

public abstract class AbstractBaseSource implements Flow {
}
