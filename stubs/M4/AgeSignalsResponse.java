/*
 * Stand-in for the Play age signals API's answer (not served here): the user's status and age
 * range; the last two values are kept but nothing here reads them.
 */
package M4;

public class AgeSignalsResponse {
    public final Integer userStatus;
    public final Integer ageLower;
    public final Integer ageUpper;
    public final Object approvalDate;
    public final Object installId;

    public AgeSignalsResponse(Integer userStatus, Integer ageLower, Integer ageUpper, Object approvalDate, Object installId) {
        this.userStatus = userStatus;
        this.ageLower = ageLower;
        this.ageUpper = ageUpper;
        this.approvalDate = approvalDate;
        this.installId = installId;
    }
}
