package com.teldenex.umw.request;

public class GetPersonalDetailsRequestArgs extends BaseRequestArgs {
	
	private ModelObjectSelector person;

	
	/**
	 * @return the person
	 */
	public ModelObjectSelector getPerson() {
		return person;
	}

	
	public void setPerson(ModelObjectSelector person) {
		this.person = person;
	}
	
	public GetPersonalDetailsRequestArgs(){
		super();
	}

	/**
	 * Instantiates a new GetPersonalDetailsRequestArgs object.
	 * 
	 * @param request
	 *            the request
	 */
	public GetPersonalDetailsRequestArgs(BaseRequestArgs request) {
		// Copies the base fields only; person stays null until setPerson is called.
		super(request);
	}

}
