/*
 * Contract with a single pair of start and stop calls.
 */
package ok;

public interface SurveyVisibility {

    void start();

    void stop();

}
