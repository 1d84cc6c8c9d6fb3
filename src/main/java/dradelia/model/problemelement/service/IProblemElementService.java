package dradelia.model.problemelement.service;

import dradelia.entity.problemelement.entities.ProblemElement;

public interface IProblemElementService {

	/** The elements of one kind, in the order of the problem file. */
	ProblemElement[] getAll(String type);
}
