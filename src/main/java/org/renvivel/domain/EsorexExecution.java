/*
 * Records one recipe execution as an ActorExecution carrying its recipe parameters, input files
 * and output files.
 */
package org.renvivel.domain;

import java.util.ArrayList;
import java.util.List;

public class EsorexExecution extends ActorExecution {
	/**
	 * All three lists start empty; the setters replace the list reference instead of copying
	 * entries.
	 */
	private List<RecipeParameter> parameters = new ArrayList<>();
	private List<FitsFile> inputFiles = new ArrayList<>();
	private List<FitsFile> outputFiles = new ArrayList<>();

	public EsorexExecution() {
	}

	public List<RecipeParameter> getParameters() {
		return parameters;
	}
	public void setParameters(List<RecipeParameter> parameters) {
		this.parameters = parameters;
	}
	public List<FitsFile> getInputFiles() {
		return inputFiles;
	}
	public void setInputFiles(List<FitsFile> inputFiles) {
		this.inputFiles = inputFiles;
	}
	public List<FitsFile> getOutputFiles() {
		return outputFiles;
	}
	public void setOutputFiles(List<FitsFile> outputFiles) {
		this.outputFiles = outputFiles;
	}
}
