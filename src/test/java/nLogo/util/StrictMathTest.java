package nLogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StrictMathTest {
    // On any JVM past 1.1 the facade must load and pick the strict implementation.
    @Test
    public void strictMathLoadsAndComputes() {
	// The facade reports that it chose the strict implementation.
	assertTrue(StrictMath.strict());
	// The facade's PI must match java.lang.StrictMath.PI exactly, so the delta is zero.
	assertEquals(java.lang.StrictMath.PI, StrictMath.PI, 0.0);
	assertEquals(1.0, StrictMath.sin(StrictMath.toRadians(90)), 0.0);
    }
}
