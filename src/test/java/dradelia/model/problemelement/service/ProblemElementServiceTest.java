/*
 * Checks that loading a problem file with a missing entry, or a profile with too few values, fails
 * with a message naming that entry.
 */
package dradelia.model.problemelement.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProblemElementServiceTest {

	@Test
	void namesTheMissingOrWrongEntry(@TempDir Path dir) throws Exception {
		// The path is relative to the working directory, and each case edits one line of this
		// example.
		String example = Files.readString(Paths.get("examples/problem.properties"));
		assertEquals("Problem file: missing or wrong entry weights.Bob",
				error(dir, example.replaceFirst("weights.Bob.*\n", "")));
		assertEquals("Problem file: missing or wrong entry profile.Low",
				error(dir, example.replace("profile.Low = 2, 2, 2", "profile.Low = 2, 2")));
	}

	/**
	 * Writes the text to a temporary file and returns the message of the IllegalArgumentException
	 * the constructor must throw.
	 */
	private static String error(Path dir, String problem) throws Exception {
		Path file = Files.writeString(dir.resolve("problem.properties"), problem);
		return assertThrows(IllegalArgumentException.class, () -> new ProblemElementService(file.toString())).getMessage();
	}
}
