/*
 * Serializable factory that builds a Result from given Params.
 */
package unnamed;

import java.io.Serializable;

public interface RequestFactory extends Serializable {

    Result create(Params params);
}
