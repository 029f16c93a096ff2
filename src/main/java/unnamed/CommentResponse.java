package unnamed;

/**
 * A ResultData under the name that the comment and customer requests return.
 */
public class CommentResponse extends ResultData {

    public CommentResponse(String status, Object data) {
        super(status, data);
    }
}
