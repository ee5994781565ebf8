-- Esquema de SGD para MariaDB. Borra y crea de nuevo la base de datos sgd.
DROP DATABASE IF EXISTS sgd;
CREATE DATABASE sgd CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
USE sgd;

CREATE TABLE sgd_usuario (
  usrAutenticacionId VARCHAR(20) NOT NULL,
  usrContrasena VARCHAR(50) NOT NULL,
  usrNombre VARCHAR(50) NOT NULL,
  usrApellidos VARCHAR(100) NOT NULL,
  usrEstado BOOLEAN NOT NULL DEFAULT FALSE,
  usrFechaAlta DATE NULL,
  usrFechaModif DATE NULL,
  usrFechaBaja DATE NULL,
  usrRol VARCHAR(20) NOT NULL,
  PRIMARY KEY (usrAutenticacionId)
) ENGINE=InnoDB;

CREATE TABLE sgd_carpeta (
  carIdentificador INT NOT NULL AUTO_INCREMENT,
  carNombre VARCHAR(50) NOT NULL,
  carDescripcion VARCHAR(255) NULL,
  carFechaAlta DATE NULL,
  carFechaModif DATE NULL,
  PRIMARY KEY (carIdentificador)
) ENGINE=InnoDB;

CREATE TABLE sgd_tipo (
  tipIdentificador INT NOT NULL AUTO_INCREMENT,
  tipNombre VARCHAR(50) NOT NULL,
  tipDescripcion VARCHAR(255) NULL,
  tipFechaAlta DATE NULL,
  tipFechaModif DATE NULL,
  PRIMARY KEY (tipIdentificador)
) ENGINE=InnoDB;

CREATE TABLE sgd_atributo (
  atrTipoId INT NOT NULL AUTO_INCREMENT,
  atrNombre VARCHAR(50) NOT NULL,
  atrColumna VARCHAR(50) NOT NULL,
  atrLong INT NOT NULL DEFAULT 0,
  atrObligatorio BOOLEAN NOT NULL DEFAULT FALSE,
  atrTipoAtributo VARCHAR(10) NOT NULL,
  atrTipoAsociado INT NOT NULL,
  PRIMARY KEY (atrTipoId)
) ENGINE=InnoDB;

CREATE TABLE sgd_documento (
  docIdentificador INT UNSIGNED NOT NULL AUTO_INCREMENT,
  docNombre VARCHAR(100) NOT NULL,
  docDescripcion VARCHAR(255) NULL,
  docEstado VARCHAR(20) NULL,
  docFechaAlta DATE NULL,
  docFechaModif DATE NULL,
  docUsuarioBloq VARCHAR(20) NULL,
  docFechaBloq DATE NULL,
  docFormato VARCHAR(4) NOT NULL,
  docCarpetaId INT NOT NULL,
  docTipoId INT NOT NULL,
  docPropietarioId VARCHAR(20) NOT NULL,
  PRIMARY KEY (docIdentificador)
) ENGINE=InnoDB;

CREATE TABLE sgd_copiapega (
  copDocumentoId INT UNSIGNED NOT NULL,
  copUsuarioId VARCHAR(20) NOT NULL,
  PRIMARY KEY (copDocumentoId, copUsuarioId)
) ENGINE=InnoDB;

-- Administrador inicial (id según UsuariosAction.crearUsuarioId: "Sist" + "Admin" -> sistad)
INSERT INTO sgd_usuario (usrAutenticacionId, usrContrasena, usrNombre, usrApellidos, usrEstado, usrFechaAlta, usrRol)
VALUES ('sistad', 'admin', 'Admin', 'Sistema', FALSE, CURRENT_DATE, 'Administrador');

-- Carpeta inicial: las pantallas de documentos abren la primera carpeta
INSERT INTO sgd_carpeta (carNombre, carDescripcion, carFechaAlta)
VALUES ('General', 'Carpeta general', CURRENT_DATE);
