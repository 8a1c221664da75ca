/*
 * Empty marker interface; implementing it adds no methods.
 */
package ok;

public interface SurveyMarker {

}
