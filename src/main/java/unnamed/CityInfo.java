package unnamed;

/**
 * Plain holder of city attributes; timeZoneOffset is stored as given, with no unit conversion.
 */
public class CityInfo {
	private String name;
	private String region;
	private String country;
	private int population;
	private int timeZoneOffset;

	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(int offset) {
		this.timeZoneOffset = offset;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setPopulation(int population) {
		this.population = population;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getPopulation() {
		return population;
	}
}
