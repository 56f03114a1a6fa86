/*
 * Checks BeanUtils.deepClone on a Person holding a list of Address. Cloning to the same class
 * gives a copy whose nested objects are separate from the source's. Cloning into a PersonView
 * fills it with the same name and Address values.
 */
package com.yn.channel.infrastructure.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BeanUtilsTest {

	public static class Address {
		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}

	public static class Person {
		private String name;
		private List<Address> addresses;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Address> getAddresses() {
			return addresses;
		}

		public void setAddresses(List<Address> addresses) {
			this.addresses = addresses;
		}
	}

	public static class PersonView {
		private String name;
		private List<Address> addresses;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Address> getAddresses() {
			return addresses;
		}

		public void setAddresses(List<Address> addresses) {
			this.addresses = addresses;
		}
	}

	private static Person person() {
		Address address = new Address();
		address.setCity("Hangzhou");
		Person person = new Person();
		person.setName("Li");
		// singletonList cannot grow or shrink; the test only changes the element it holds.
		person.setAddresses(Collections.singletonList(address));
		return person;
	}

	@Test
	public void deepCloneIsAnIndependentCopy() {
		Person source = person();
		Person copy = BeanUtils.deepClone(source);
		assertEquals("Li", copy.getName());
		// Changing the copy's Address leaves the source's city as Hangzhou, which shows the
		// element was copied rather than shared.
		copy.getAddresses().get(0).setCity("Ningbo");
		assertEquals("Hangzhou", source.getAddresses().get(0).getCity());
	}

	@Test
	public void deepCloneToAnotherClassConvertsToTheSettersType() {
		PersonView view = new PersonView();
		BeanUtils.deepClone(person(), view);
		assertEquals("Li", view.getName());
		// The element is read as an Address here, so an element of another type would fail with
		// ClassCastException at this line.
		Address address = view.getAddresses().get(0);
		assertEquals("Hangzhou", address.getCity());
	}
}
