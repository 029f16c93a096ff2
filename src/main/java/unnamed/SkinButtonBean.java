package unnamed;

import java.io.Serializable;

/** A skin button: the web page that it opens. */
public class SkinButtonBean implements Serializable {
    public String url;
}
