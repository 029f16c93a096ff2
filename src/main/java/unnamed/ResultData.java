package unnamed;

/**
 * The result of a request to the back end: its status ("0" for success) and its data.
 */
public class ResultData {

    public String status;
    public Object data;

    public ResultData(String status, Object data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
