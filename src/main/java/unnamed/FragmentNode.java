package unnamed;

/** A Glide request-manager fragment, described by toString. */
public interface FragmentNode {
}
