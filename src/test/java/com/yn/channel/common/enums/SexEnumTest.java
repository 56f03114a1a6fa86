/*
 * Checks SexEnum lookups. getEnum("WOMAN") gives WOMAN, checkEnum returns a known value as given,
 * and an unknown value makes checkEnum throw YnacErrorException carrying YNAC_207003.
 */
package com.yn.channel.common.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;

import org.junit.Test;

public class SexEnumTest {

	@Test
	public void enumByValueAndDisplayName() {
		assertEquals(SexEnum.WOMAN, SexEnum.getEnum("WOMAN"));
		assertEquals("MEN", SexEnum.checkEnum("MEN"));
	}

	@Test
	public void unknownValueIsYnac207003() {
		try {
			SexEnum.checkEnum("OTHER");
			fail("OTHER is no sex");
		} catch (YnacErrorException e) {
			assertEquals(YnacError.YNAC_207003, e.getError());
		}
	}
}
