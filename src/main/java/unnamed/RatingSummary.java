package unnamed;

/**
 * An app's rating summary: the average grade as text and the number of ratings of each star.
 */
public class RatingSummary {

    public String averageGrade;
    public int totalCount;
    public int fiveStarCount;
    public int fourStarCount;
    public int threeStarCount;
    public int twoStarCount;
    public int oneStarCount;
}
