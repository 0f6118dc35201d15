/*
 * Gives the weather service host name as this driver's string description.
 */
package PrineTro;

public class WeatherDisasterDriverInfo {
	@Override
	public String toString() {
		return "www.kma.go.kr";
	}
}
