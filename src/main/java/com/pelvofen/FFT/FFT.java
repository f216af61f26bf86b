package com.pelvofen.FFT;

/**
 * Radix-2 FFT of a real signal. forward() takes timeSize samples (a power of two) and
 * getSpectrum() gives the unnormalised magnitude sqrt(re^2 + im^2) of bins 0..timeSize/2, bin k
 * being the frequency k * sampleRate / timeSize.
 */
public class FFT {
	private final int timeSize;
	private final float[] real;
	private final float[] imag;
	private final float[] spectrum;
	private final float[] cosTable;
	private final float[] sinTable;
	private final int[] reverse;

	public FFT(int timeSize, float sampleRate) {
		if (timeSize < 2 || (timeSize & (timeSize - 1)) != 0) {
			throw new IllegalArgumentException("timeSize must be a power of two");
		}
		this.timeSize = timeSize;
		real = new float[timeSize];
		imag = new float[timeSize];
		spectrum = new float[timeSize / 2 + 1];
		cosTable = new float[timeSize / 2];
		sinTable = new float[timeSize / 2];
		for (int i = 0; i < timeSize / 2; i++) {
			cosTable[i] = (float) Math.cos(-2.0 * Math.PI * i / timeSize);
			sinTable[i] = (float) Math.sin(-2.0 * Math.PI * i / timeSize);
		}
		reverse = new int[timeSize];
		int bits = Integer.numberOfTrailingZeros(timeSize);
		for (int i = 0; i < timeSize; i++) {
			reverse[i] = Integer.reverse(i) >>> (32 - bits);
		}
	}

	public void forward(float[] buffer) {
		if (buffer.length != timeSize) {
			throw new IllegalArgumentException("buffer length " + buffer.length + " != timeSize " + timeSize);
		}
		for (int i = 0; i < timeSize; i++) {
			real[i] = buffer[reverse[i]];
			imag[i] = 0.0F;
		}
		for (int half = 1; half < timeSize; half <<= 1) {
			int step = timeSize / (half << 1);
			for (int start = 0; start < timeSize; start += half << 1) {
				for (int k = 0; k < half; k++) {
					float wr = cosTable[k * step];
					float wi = sinTable[k * step];
					int a = start + k;
					int b = a + half;
					float tr = wr * real[b] - wi * imag[b];
					float ti = wr * imag[b] + wi * real[b];
					real[b] = real[a] - tr;
					imag[b] = imag[a] - ti;
					real[a] += tr;
					imag[a] += ti;
				}
			}
		}
		synchronized (spectrum) {
			for (int k = 0; k < spectrum.length; k++) {
				spectrum[k] = (float) Math.sqrt(real[k] * real[k] + imag[k] * imag[k]);
			}
		}
	}

	/** A copy of the last spectrum: the caller hands it to another thread while forward() runs again. */
	public float[] getSpectrum() {
		synchronized (spectrum) {
			return spectrum.clone();
		}
	}
}
